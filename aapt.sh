#!/bin/sh
# Runs in generate-sources, after dependency:copy-dependencies put the AARs in target/aar.
# 1. unpacks each AAR; 2. aapt: R.java for the app and every library package + target/resources.ap_
# (read by Robolectric via com/android/tools/test_config.properties); 3. AAR classes and R classes
# into target/classes, which is on javac's and surefire's classpath.
set -e
T=$PWD/target; A=$T/aar; G=$T/generated-sources/r
RES="-S src/main/res"; PKGS=""
for f in $A/*.aar; do
  d=${f%.aar}; rm -rf "$d"; unzip -qo "$f" -d "$d"
  if [ -d "$d/res" ]; then
    RES="$RES -S $d/res"
    # aapt2-only <id name="x"/> -> aapt1 <item type="id" name="x"/>
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's#<id name="\([^"]*\)"[^/]*/>#<item type="id" name="\1"/>#g' {} +
  fi
  # an R class only for libraries that use resources (non-empty R.txt)
  if [ -s "$d/R.txt" ]; then PKGS="$PKGS:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)"; fi
done
rm -rf $G && mkdir -p $G $T/classes
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk \
  $RES --extra-packages "${PKGS#:}" \
  -J $G -F $T/resources.ap_
for j in $A/*/classes.jar $A/*/libs/*.jar; do
  if [ -f "$j" ]; then unzip -qo "$j" -d $T/classes; fi
done
javac --release 8 -nowarn -d $T/classes $(find $G -name R.java)

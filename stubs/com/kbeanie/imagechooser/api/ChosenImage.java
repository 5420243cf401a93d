// A stand-in for the image chooser library's ChosenImage (the library is not served by any
// registry): the local copy of one picked image.
package com.kbeanie.imagechooser.api;

public class ChosenImage {
    private final String filePathOriginal;

    public ChosenImage(String filePathOriginal) {
        this.filePathOriginal = filePathOriginal;
    }

    /** Absolute path of the copy written into the chooser's folder. */
    public String getFilePathOriginal() {
        return filePathOriginal;
    }
}

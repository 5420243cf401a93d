// A stand-in for the image chooser library's ImageChooserListener (the library is not served by
// any registry): the callbacks ImageChooserManager reports to.
package com.kbeanie.imagechooser.api;

public interface ImageChooserListener {
    /** Called, on the chooser's worker thread, with the copy of the picked image. */
    void onImageChosen(ChosenImage image);

    /** Called, on the chooser's worker thread, when the pick cannot be used. */
    void onError(String reason);

    /** Called for multiple selections, which this stand-in never makes. */
    void onImagesChosen(ChosenImages images);
}

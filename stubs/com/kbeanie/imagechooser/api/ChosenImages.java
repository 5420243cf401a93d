// A stand-in for the image chooser library's ChosenImages (the library is not served by any
// registry): the result type of a multiple selection. The callers only receive it and read
// nothing from it, and this stand-in only makes single picks.
package com.kbeanie.imagechooser.api;

public class ChosenImages {
}

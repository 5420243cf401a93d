package com.inmobi.ads;

/** A stand-in for InMobi's ad request result; the stand-in only ever reports that no ad filled. */
public class InMobiAdRequestStatus {
    private final String message;

    InMobiAdRequestStatus(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    static InMobiAdRequestStatus noFill() {
        return new InMobiAdRequestStatus("No ad fill: ads are not served in this build");
    }
}

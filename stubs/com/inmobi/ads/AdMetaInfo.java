package com.inmobi.ads;

/** A stand-in for InMobi's description of a served ad. The stand-in serves no ad, so none is made. */
public class AdMetaInfo {
    private final double bid;

    AdMetaInfo(double bid) {
        this.bid = bid;
    }

    public double getBid() {
        return bid;
    }
}

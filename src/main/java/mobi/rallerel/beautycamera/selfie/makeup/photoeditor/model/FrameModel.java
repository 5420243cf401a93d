package mobi.rallerel.beautycamera.selfie.makeup.photoeditor.model;

/**
 * One entry of the final editor's preset strip: the thumbnail picture it shows.
 */
public class FrameModel {
    private final int frameId;

    /**
     * frameId is a drawable resource id; EffectAdapter2 sets it as the thumbnail.
     */
    public FrameModel(int frameId) {
        this.frameId = frameId;
    }

    public int getFrameId() {
        return frameId;
    }
}

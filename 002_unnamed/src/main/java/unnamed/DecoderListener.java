package unnamed;

/** Told the decoder's output geometry when its output format changes. */
public interface DecoderListener {
    void onFormatChanged(VideoCrop geometry);
}

/**
 * Marker type for input pads; it adds nothing to Pad.
 */
public interface PadIn extends Pad {
}

package ralberex.taxomert;

// Audio format of a recording; MainActivity only declares a field of this type.
public class AudioFormatInfo {
}

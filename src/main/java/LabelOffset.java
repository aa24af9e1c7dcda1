/**
 * Pairs a code label with its byte offset, recorded by the first assembler pass and looked up for
 * branch offsets.
 */
public class LabelOffset {
	public String label;
	public int offset;
}

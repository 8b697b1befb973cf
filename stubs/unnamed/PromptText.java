// Stand-in for the prompt tutorial library's text block (outside code no Maven registry serves in this form).
// Holds the text, its size and padding that a PromptTarget shows beside its target.
package unnamed;

import android.content.Context;

public class PromptText {
	private String text = "";
	private int textSize = 18;
	private int padding;

	private PromptText() {
	}

	public static PromptText create(Context context) {
		return new PromptText();
	}

	/** Size in sp. */
	public PromptText setTextSize(int textSize) {
		this.textSize = textSize;
		return this;
	}

	/** Padding in px around the text (a negative value counts as none). */
	public PromptText setPadding(int padding) {
		this.padding = padding;
		return this;
	}

	public PromptText setText(String text) {
		this.text = text;
		return this;
	}

	public String getText() {
		return this.text;
	}

	int getTextSize() {
		return this.textSize;
	}

	int getPadding() {
		return Math.max(0, this.padding);
	}
}

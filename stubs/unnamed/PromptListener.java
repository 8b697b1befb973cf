// Stand-in for the prompt tutorial library's step listener (outside code no Maven registry serves in this form).
package unnamed;

public interface PromptListener {
	void onShown(PromptTarget target);

	void onDismissed(PromptTarget target);
}

package unnamed;

import java.util.ArrayList;

/**
 * Joins conditions into a selection with its arguments. Conditions are kept by reference and
 * rendered when the selection is read, so a condition changed after being added is read as it is
 * then.
 */
public class SelectionBuilder {

	/**
	 * AND is the only choice; its name() is inserted word for word between conditions.
	 */
	public enum Conjunction {
		AND
	}

	private final Conjunction conjunction;
	private final ArrayList<Condition> conditions = new ArrayList<Condition>();

	public SelectionBuilder(Conjunction conjunction) {
		this.conjunction = conjunction;
	}

	public void add(Condition condition) {
		this.conditions.add(condition);
	}

	/**
	 * Shorthand for a single-value EQUALS condition.
	 */
	public void add(String column, String value) {
		this.add(column, value, Condition.Operator.EQUALS);
	}

	public void add(String column, String value, Condition.Operator operator) {
		Condition condition = new Condition();
		condition.setColumn(column);
		condition.setOperator(operator);
		ValueList values = new ValueList();
		values.add(value);
		condition.setValues(values);
		this.add(condition);
	}

	/**
	 * With no conditions the selection is the empty string. Two conditions give "<first> AND
	 * <second>".
	 */
	public String getSelection() {
		StringBuilder selection = new StringBuilder();
		for (Condition condition : this.conditions) {
			if (selection.length() > 0) {
				selection.append(' ').append(this.conjunction.name()).append(' ');
			}
			selection.append(condition.getSelection());
		}
		return selection.toString();
	}

	public String[] getSelectionArgs() {
		ArrayList<String> args = new ArrayList<String>();
		for (Condition condition : this.conditions) {
			// Arguments follow the order of the conditions, the same order in which getSelection
			// joins their text.
			args.addAll(condition.getValues());
		}
		return args.toArray(new String[0]);
	}
}

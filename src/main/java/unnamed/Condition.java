package unnamed;

/**
 * One clause of a SelectionBuilder: a column, an operator and the values bound to it.
 */
public class Condition {

	public enum Operator {
		EQUALS, IN, NOT_IN
	}

	private String column;
	private Operator operator;
	private ValueList values;

	public void setColumn(String column) {
		this.column = column;
	}

	public void setOperator(Operator operator) {
		this.operator = operator;
	}

	public void setValues(ValueList values) {
		this.values = values;
	}

	public ValueList getValues() {
		return this.values;
	}

	/**
	 * Renders the clause with one placeholder per value, e.g. "id IN (?,?)".
	 */
	public String getSelection() {
		// EQUALS renders a single placeholder however many values are set. IN and NOT IN render
		// one per value, so an empty list gives "column IN ()".
		if (this.operator == Operator.EQUALS) {
			return this.column + " = ?";
		}
		StringBuilder placeholders = new StringBuilder();
		for (int i = 0; i < this.values.size(); i++) {
			placeholders.append(i == 0 ? "?" : ",?");
		}
		return this.column + (this.operator == Operator.IN ? " IN (" : " NOT IN (") + placeholders + ")";
	}
}

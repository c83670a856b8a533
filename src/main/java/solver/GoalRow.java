package solver;

/** A row of the layout solver's goal. */
public class GoalRow {
}

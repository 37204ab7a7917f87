package base;

/**
 * Base of the drink details screen.
 */
public abstract class BaseDetailActivity extends AdActivity {
}

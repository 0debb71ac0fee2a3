package f;

/** AppCompat activity base, as named by RegisterActivity and the activity helpers. */
public abstract class ComponentActivity extends j_2 {
}

package base;

/** AppCompat activity base, as named by LoginActivity. */
public abstract class ComponentActivity extends f.ComponentActivity {
}

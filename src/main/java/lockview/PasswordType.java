package lockview;

/** Kind of PIN pad keys; the screens use the number pad. */
public enum PasswordType {
    NUMBER
}

package lockview;

/** What the PIN pad (com.fenletia.pinView.BlurLockView) reports to its screen. */
public interface PasswordInputListener {
    /** A full entry that matches the correct password (or a confirmed new one). */
    void correct(String inputPassword);

    /** A full entry that does not match (or the first entry of a new one, to be confirmed). */
    void incorrect(String inputPassword);

    /** The entry so far, after each key. */
    void input(String inputPassword);
}

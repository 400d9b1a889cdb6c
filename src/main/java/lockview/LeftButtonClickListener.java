package lockview;

/** The PIN pad's left button (forgot PIN / cancel). */
public interface LeftButtonClickListener {
    void onClick();
}

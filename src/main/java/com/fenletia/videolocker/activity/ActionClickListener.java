/*
 * Routes one View click to one of four handlers, chosen by the integer kind given at construction,
 * so one listener class serves several screens. The target is cast to the type its kind expects: 0
 * a CalPassword, 1 a GalleryActivity, 2 an IntruderAdapter, and any other kind a
 * BottomSheetDialog. If the target does not match the kind, the click throws ClassCastException.
 */
package com.fenletia.videolocker.activity;

import android.view.View;
import android.widget.CheckBox;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class ActionClickListener implements View.OnClickListener {
        public final int kind;
        public final Object target;

        public ActionClickListener(Object target, int kind) {
            this.kind = kind;
            this.target = target;
        }

        @Override
        public void onClick(View v) {
            switch (kind) {
                case 0:
                    CalPassword.onButtonClick((CalPassword) target, v);
                    break;
                case 1:
                    ((GalleryActivity) target).openFolderDialog(v);
                    break;
                case 2:
                    // Toggle the selection state of the clicked checkbox
                    IntruderAdapter adapter = (IntruderAdapter) target;
                    CheckBox checkBox = (CheckBox) v;
                    // The checkbox id is the row index into the activity's checked-state array, so
                    // each checkbox must carry its row position as its id; for example, id 3 flips
                    // entry 3. The index is also kept in adapter.position for the steps below.
                    adapter.position = checkBox.getId();
                    IntruderActivity activity = adapter.activity;
                    if (IntruderActivity.getCheckedStates(activity)[adapter.position]) {
                        checkBox.setChecked(false);
                        IntruderActivity.getCheckedStates(activity)[adapter.position] = false;
                    } else {
                        checkBox.setChecked(true);
                        IntruderActivity.getCheckedStates(activity)[adapter.position] = true;
                    }
                    break;
                default:
                    ((BottomSheetDialog) target).dismiss();
                    break;
            }
        }
    }

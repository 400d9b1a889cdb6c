/*
 * Wraps a completion step of a video move in ManageVideoNew in a Runnable: kind 0 calls
 * onMoveFinished, and any other kind calls onMoveScopedFinished, each with the manager. The caller
 * decides which thread runs it.
 */
package com.fenletia.videolocker.activity;

public final class ManageVideoRunnable implements Runnable {
        public final int kind;
        public final ManageVideoNew manager;

        public ManageVideoRunnable(ManageVideoNew manager, int kind) {
            this.kind = kind;
            this.manager = manager;
        }

        @Override
        public void run() {
            switch (kind) {
                case 0:
                    ManageVideoNew.onMoveFinished(manager);
                    break;
                default:
                    ManageVideoNew.onMoveScopedFinished(manager);
                    break;
            }
        }
    }

/*
 * Dismisses the clicked dialog, then calls submitScore on the activity that the owning
 * ScoreSubmitListener holds.
 */
package com.lorrorel.game.devilninja_beta;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

    DialogDismissListener(ScoreSubmitListener scoreSubmitListener)
    {
        owner = scoreSubmitListener;
    }

    public final void onClick(DialogInterface dialog, int whichButton)
    {
        dialog.dismiss();
        owner.activity.submitScore();
    }

    private ScoreSubmitListener owner;
}

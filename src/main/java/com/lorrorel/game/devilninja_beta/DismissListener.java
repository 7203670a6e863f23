/*
 * Dialog button handler that dismisses the dialog it is attached to, whichever button was pressed,
 * keeping its owner.
 */
package com.lorrorel.game.devilninja_beta;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener
{
	private ScoreSubmitListener owner;

	DismissListener(ScoreSubmitListener theOwner)
	{
		owner = theOwner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		dialog.dismiss();
	}
}

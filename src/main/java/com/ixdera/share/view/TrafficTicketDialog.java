/*
 * Simple dialog whose layout has an exit icon, wired to a TicketExitClickListener built with the
 * dialog itself. Touching outside the dialog closes it.
 */
package com.ixdera.share.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ixdera.share.activity.R;

public class TrafficTicketDialog extends AlertDialog {
    /**
     * Created along with the dialog, so it already exists when onCreate attaches it to the exit
     * icon.
     */
    View.OnClickListener exitListener = new TicketExitClickListener(this);
    private ImageView exitButton;

    public TrafficTicketDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.traffic_ticket_dialog);
        this.exitButton = (ImageView)this.findViewById(R.id.ticket_exit);
        this.exitButton.setOnClickListener(this.exitListener);
    }

    @Override
    public void show() {
        super.show();
        // Set after super.show, so a tap outside the dialog closes it.
        this.setCanceledOnTouchOutside(true);
    }
}

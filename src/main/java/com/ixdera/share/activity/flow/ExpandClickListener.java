/*
 * Click handler for the expand or collapse button that FlowDetailFragment.showDescription adds; it
 * redraws the same description text, in full when built with state 1 and cut to eight items
 * otherwise.
 */
package com.ixdera.share.activity.flow;

import android.view.View;

class ExpandClickListener implements View.OnClickListener
{
    private final int expandState;
    final FlowDetailFragment fragment;
    private final String description;

    ExpandClickListener(FlowDetailFragment fragment, int expandState, String description)
    {
        this.fragment = fragment;
        this.expandState = expandState;
        this.description = description;
    }

    @Override
    public void onClick(View v)
    {
        if (this.expandState == 1)
            fragment.showDescription(this.description, true);
        else
            fragment.showDescription(this.description, false);
    }
}

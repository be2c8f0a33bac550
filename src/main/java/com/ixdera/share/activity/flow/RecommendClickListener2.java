/*
 * When a recommended thumbnail is clicked, tells the shared static listener, then makes the
 * fragment load that flow by setting flowId, clearing detail and calling refresh.
 */
package com.ixdera.share.activity.flow;

import android.view.View;

class RecommendClickListener2 implements View.OnClickListener
{
    private final int index;
    final FlowDetailFragment fragment;

    RecommendClickListener2(FlowDetailFragment fragment, int index)
    {
        this.fragment = fragment;
        this.index = index;
    }

    public void onClick(View v)
    {
        FlowDetailFragment.listener.onFlowSelected(this.index);
        this.fragment.flowId = index;
        this.fragment.detail = null;
        this.fragment.refresh();
    }
}

/*
 * Opens the comment screen from the theme detail page.
 */
package com.ixrinix;

import android.content.Intent;
import android.view.View;

/**
 * 皮肤详情页，评论点击响应事件。
 */
class DecorDetailCommentListener implements View.OnClickListener
{
    final DecorDetail detail;

    DecorDetailCommentListener(DecorDetail decorDetail)
    {
        detail = decorDetail;
    }

    @Override
    public void onClick(View view)
    {
		//评论
        Intent commentIntent = new Intent(detail, DecorTaskMoodActivity.class);
        // comment_type 1 goes to DecorTaskMoodActivity, and the result returns to the detail
        // activity with request code 200.
        commentIntent.putExtra("comment_type", 1);
        detail.startActivityForResult(commentIntent, 200);
    }
}

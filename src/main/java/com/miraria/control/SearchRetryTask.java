/*
 * Searches local files for the task's keyword only while it still equals the search center's
 * current keyword, so keywords that are no longer current are skipped; exceptions are swallowed.
 */
package com.miraria.control;

/**
 * 搜索任务，关键字仍为当前关键字时执行搜索
 */
class SearchRetryTask implements Runnable
{
	final NewSearchCenter.SearchTask task;

	SearchRetryTask(NewSearchCenter.SearchTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		try {
			if (task.keyword != null && task.keyword
					.equals(task.searchCenter.currentKeyword)) {
				task.searchCenter.searchLocalFiles(task.keyword);
			}
		} catch (Exception e) {
		}
	}
}

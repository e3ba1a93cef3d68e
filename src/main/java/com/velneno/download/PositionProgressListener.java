/*
 * Per-row download listener for DownloadAdapter. It copies progress, path, size and install state
 * into the row's DownloadInfo and asks the adapter to refresh that URL. On start and on a
 * "completely" status it resolves the file through DownLoadService.findFile. It sets status "1"
 * when AppListManager.isPackageInstalled accepts the result, else "0".
 */
package com.velneno.download;

import com.miraria.mobiletool.AppListManager;

class PositionProgressListener implements DownloadTask.DownloadListener2 {
    final DownloadAdapter owner;
    private final DownloadInfo info;
    private final int position;

    PositionProgressListener(DownloadAdapter owner, DownloadInfo info,
                             int position) {
        this.owner = owner;
        this.info = info;
        this.position = position;
    }

    @Override
    public void onProgress(final String urlString, String downloaded,
                           String total, int progress) {
        info.setSizeText(downloaded);
        info.setTotalSize(total);
        info.setProgress(progress);
        // With rows 3 to 8 on screen, position 5 refreshes and position 9 does not; info is
        // updated either way, so the row shows current values when scrolled back.
        boolean isVisibility = position >= owner.listView
                .getFirstVisiblePosition()
                && position <= owner.listView.getLastVisiblePosition();
        if (isVisibility) {
            owner.updateStatus(urlString, null);
        }
    }

    @Override
    public void onStatusChanged(final String urlString, String localName,
                                String newStatus) {
        // newStatus must be non-null; only "completely" is handled and other statuses are ignored.
        if (newStatus.equals("completely")) {
            info.setPath(localName);

            String installPath = DownLoadService.findFile(owner.context,
                    info.getPath());
            if (installPath != null
                    && AppListManager.isPackageInstalled(owner.context, installPath)) {
                info.setPkg(installPath);
                info.setStatus("1");
            } else {
                info.setStatus("0");
            }

            owner.updateStatus(urlString, info.getStatus());
        }

    }

    @Override
    public void onStart(final String urlString, String localName) {
        info.setPath(localName);
        // Size is taken from the total most recently stored by onProgress.
        info.setSize(info.getTotalSize());
        String installPath = DownLoadService.findFile(owner.context,
                info.getPath());
        if (installPath != null
                && AppListManager.isPackageInstalled(owner.context, installPath)) {
            info.setPkg(installPath);
            info.setStatus("1");
        } else {
            info.setStatus("0");
        }

        owner.updateTask(info);
        owner.updateStatus(urlString, info.getStatus());

        // The URL the service reports as current, if any, is then marked as downloading; a null
        // service skips this.
        String url = owner.service == null ? null : owner.service.getCurrentUrl();
        if (url != null) {
            owner.updateStatus(url, DownloadTask.STATUS_DOWNLOADING);
        }
    }
}

/*
 * Runnable that, when run on any thread, asks the provider to load the preloaded items for its
 * stored index.
 */
package com.tornetor.favorstyle;

class PreloadTask implements Runnable {
   final PreloadReceiver receiver;
   private final LauncherProvider provider;
   private final int index;

   PreloadTask(PreloadReceiver receiver,
         LauncherProvider provider, int index) {
      this.receiver = receiver;
      this.provider = provider;
      this.index = index;
   }

   public void run() {
      this.provider.loadPreloadedItems(this.index);
   }
}

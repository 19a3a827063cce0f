/*
 * Raises the MyLogo tick count by one on each run, and leaves the logo screen on the second run.
 */
package com.jallatro.moto3d2_new;

final class LogoCountdownRunnable implements java.lang.Runnable {
    final MyLogo logo;

    LogoCountdownRunnable(MyLogo logo) {
        this.logo = logo;
    }

    @Override
    public final void run() {
        try {
            this.logo.elapsedTicks = this.logo.elapsedTicks + 1;
            // If the count starts at 0, the first run makes it 1 and posts delayedStart to run in
            // 1000 ms. The second run makes it 2, drops any queued delayedStart, starts the main
            // activity and finishes the logo. Later runs only raise the count.
            if (this.logo.elapsedTicks < 2) {
                this.logo.handler.postDelayed(this.logo.delayedStart, 1000L);
            } else if (this.logo.elapsedTicks == 2) {
                this.logo.handler.removeCallbacks(this.logo.delayedStart);
                this.logo.startMainActivity();
                this.logo.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Prints a fixed line, finishes MainActivity.instance, then ends the whole process with
 * System.exit(0).
 */
package com.jallatro.moto3d2_new;

final class LogoutExitRunnable implements Runnable {
    @Override
    public final void run() {
        System.out.println("client_loginOut");
        MainActivity.instance.finish();
        System.exit(0);
    }
}

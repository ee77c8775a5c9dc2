// Stand-in for the obfuscator's runtime (not part of the project's source): its background check thread, which here does no work
package ij;

public final class AsyncTaskKT extends Thread {

    public AsyncTaskKT(int seed, String firstToken, String secondToken) {
    }

    @Override
    public void run() {
    }
}

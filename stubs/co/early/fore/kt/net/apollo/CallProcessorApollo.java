// Stand-in for the fore library's CallProcessorApollo (co.early.fore:fore-kt-network, not served here).
package co.early.fore.kt.net.apollo;

import co.early.fore.net.apollo.ErrorHandler;

/** Runs the Apollo calls of a repository and hands their failures to the global error handler it is given. */
public class CallProcessorApollo<F> {

    private final ErrorHandler<F> globalErrorHandler;

    public CallProcessorApollo(ErrorHandler<F> globalErrorHandler) {
        this.globalErrorHandler = globalErrorHandler;
    }
}

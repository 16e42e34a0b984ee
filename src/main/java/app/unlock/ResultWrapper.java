package app.unlock;

import app.repository.RecentDoorsRepository;

/**
 * Holds a single RecentDoorsRepository reference in a public final field fixed at construction.
 */
public final class ResultWrapper {
    public final RecentDoorsRepository result;

    public ResultWrapper(final RecentDoorsRepository result) {
        this.result = result;
    }
}

/*
 * Wraps a sink so that write, flush and close failures never propagate: each IOException sets
 * hasErrors and is handed to onException instead.
 */
package app.diskcache;

import gl.e_2;
import gl.h0_2;
import gl.o_2;

import java.io.IOException;

import lj.l_2;

import yi.a0_2;

public final class FaultHidingSink extends o_2 {

	public boolean hasErrors;

	public final l_2<IOException, a0_2> onException;

	public FaultHidingSink(h0_2 delegate, IOExceptionHandler onException) {
		super(delegate);
		this.onException = onException;
	}


	@Override
	public final void C(e_2 source, long byteCount) {
		// After the first failure, writes skip the delegate and go to source.r(byteCount), while
		// flush and close still reach the delegate and can report again.
		if (hasErrors) {
			source.r(byteCount);
		} else {
			try {
				super.C(source, byteCount);
			} catch (IOException e) {
				hasErrors = true;
				onException.invoke(e);
			}
		}
	}


	@Override
	public final void close() {
		try {
			super.close();
		} catch (IOException e) {
			hasErrors = true;
			onException.invoke(e);
		}
	}

	@Override
	public final void flush() {
		try {
			super.flush();
		} catch (IOException e) {
			hasErrors = true;
			onException.invoke(e);
		}
	}
}

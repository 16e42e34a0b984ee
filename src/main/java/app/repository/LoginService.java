package app.repository;

import kotlin.coroutines.Continuation;

import app.result.Result;

import com.cynefen.pass.models.ShareFeedbackRequestBody;
import com.cynefen.pass.models.ShareFeedbackResponse;

public interface LoginService {
    /**
     * Sends the user's feedback; completes with the feedback service's answer (the note's id and
     * link).
     */
    Object shareFeedback(ShareFeedbackRequestBody body, Continuation<? super Result<ShareFeedbackResponse>> continuation);
}

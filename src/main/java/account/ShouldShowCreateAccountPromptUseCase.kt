package account

/** Whether to prompt for creating an account; the main screen takes it and calls no member of it. */
class ShouldShowCreateAccountPromptUseCase

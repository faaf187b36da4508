package app.lock.model;

/**
 * The secure question of the app passcode, as the server keeps it in pwdQuestionData (JSON, read with Gson).
 */
public class SecureQuestionModel {
    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setQuestion(String question) { this.question = question; }

    public void setAnswer(String answer) { this.answer = answer; }
}

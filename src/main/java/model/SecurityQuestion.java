package model;

/**
 * One stored security question and its answer; a list of these is kept as JSON (Gson) in
 * "SECURITY_QUESTIONS"/SECURITY_QUESTIONS_DATA.
 */
public class SecurityQuestion {
    public String question;
    public String answer;

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}

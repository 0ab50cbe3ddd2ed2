/*
 * Plain holder of one FAQ entry's text, filled by deserialization and read through the two
 * getters.
 */
package eu.lorrero.eu.models;

/**
 * A question with its answer.
 */
public class Faq {

    private int id;
    private String question;
    private String answer;

    public String getQuestion() {
        return question;
    }

    public String getAnswer() {
        return answer;
    }
}

package com.solvovex.framework.taglib.sprompt;

/**
 * Progress prompt of a long request, as business code gets it from SPromptUtil.getSPrompt():
 * it moves the progress on, shows text and ends the prompt.
 */
public interface SPrompt
{
    public String getPromptId();

    public int getCurrentSteps();

    public void moveForword(int steps);

    public void moveTo(int step);

    public void prompt(String text);

    public void complete();

    public void complete(String multipleText);

    public void terminate();

    public void terminate(String multipleText);

    public void terminating();

    public boolean isTerminating();

    public void close();

    public void setTotalSteps(int totalSteps);

    public int getTotalSteps();
}

/*
 * Stand-in for the assistants' step progress listener: told the operation, its step names and
 * total work, then each step as it starts and the work done.
 */
package oracle.sysman.assistants.util.step;

public interface StepProgressor
{
  void setOperationName(String name);

  void setOperationMessage(String message);

  void setTotal(int total);

  void startProgressor();

  void setSteps(String[] steps);

  void progressToNextStep(boolean bVal);

  void progress(int units);

  void endProgressor();

  void setProgressDone(boolean done);
}

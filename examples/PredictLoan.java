/**
 * Plays the part of a program that calls runRandomForest.predictClassForLoanNumDataset.
 * args[0] is the model's name on the class path, args[1] the ':'-separated loan record.
 */
public class PredictLoan {

	public static void main(String args[])
	{
		int predictedClass=runRandomForest.predictClassForLoanNumDataset(null, args[1], args[0]);
		System.out.println("predicted class: "+predictedClass);
	}
}

/*
 * Tests runRandomForest's training run through main, and its evaluation methods, on a copy of the
 * sample data in a temporary directory. A flag of "0" is expected to write data+".model" and
 * data+".log.txt", and "1" the _norm variants instead. The log must hold the dataset summary, the
 * model and the confusion matrix. Evaluation must fail softly before buildRF and reproduce every
 * training label after it.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import weka.classifiers.trees.RandomForest;
import weka.core.Instances;

public class RunRandomForestTest {

	/**
	 * JUnit gives each test a new directory, so files checked as absent cannot be left over from
	 * another test.
	 */
	@TempDir
	Path dir;

	/**
	 * Output files are written beside the data file, so copying keeps them out of the data folder.
	 */
	private String copySample() throws Exception
	{
		Path data=dir.resolve("loan-kt-num.train.arff");
		Files.copy(Path.of("data/loan-kt-num.train.arff"), data);
		return data.toString();
	}

	@Test
	public void plainRunWritesModelAndLog() throws Exception
	{
		String data=copySample();
		runRandomForest.main(new String[]{data, "-I,20,-S,1", "0"});

		try(ObjectInputStream in=new ObjectInputStream(new FileInputStream(data+".model"))){
			assertTrue(in.readObject() instanceof RandomForest);
		}
		String log=Files.readString(Path.of(data+".log.txt"));
		assertTrue(log.contains("Relation:     loan-kt-num.train"));
		assertTrue(log.contains("Instances:    40"));
		assertTrue(log.contains("              Credit_History"));
		assertTrue(log.contains("=== Classifier model (full training set) ==="));
		assertTrue(log.contains("Bagging with 20 iterations"));
		assertTrue(log.contains("Correctly Classified Instances"));
		assertTrue(log.contains("=== Confusion Matrix ==="));
		assertFalse(new File(data+"_norm.model").exists());
	}

	@Test
	public void normalisedRunWritesNormFiles() throws Exception
	{
		String data=copySample();
		runRandomForest.main(new String[]{data, "-I,20,-S,1", "1"});

		assertTrue(new File(data+"_norm.model").exists());
		assertTrue(Files.readString(Path.of(data+"_norm.log.txt")).contains("=== Confusion Matrix ==="));
		assertFalse(new File(data+".model").exists());
	}

	@Test
	public void evaluatesOnlyAfterBuild() throws Exception
	{
		String data=copySample();
		Instances instances=new Instances(new FileReader(data));
		instances.setClassIndex(instances.numAttributes()-1);
		runRandomForest rrf=new runRandomForest(data, "-I,20,-S,1", "0");

		// Before buildRF there is no model, so single evaluation is expected to give -1 and batch
		// evaluation null.
		assertEquals(-1, rrf.evaluateInstance(instances.get(0)));
		assertNull(rrf.evaluateInstances(instances));

		rrf.buildRF();
		double[] pred=rrf.evaluateInstances(instances);
		assertEquals(instances.numInstances(), pred.length);
		// With seed 1 and 20 trees, every training record is expected to be classified as its own
		// label.
		for(int i=0;i<pred.length;i++)
			assertEquals(instances.get(i).classValue(), pred[i]);
	}
}

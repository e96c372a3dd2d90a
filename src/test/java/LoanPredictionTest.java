/*
 * Checks loan prediction end to end. Each case trains a 50-tree forest on the sample with some
 * columns removed and expects predictClassForLoanNumDataset to return 1 for an approved record and
 * 0 for a refused one. Other tests expect -1 for an absent model and 0 or 1 from the random test
 * call.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.io.FileReader;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import weka.core.Instances;

public class LoanPredictionTest {

	/**
	 * Trains a model on the sample less the dropped columns, in the test class path's root, where
	 * predictClassForLoanNumDataset looks it up by name.
	 */
	@ParameterizedTest
	@CsvSource({
		"loan-kt-num.train,    '',                    4583:0:133:0:0:0:0:0:0:0:2, 4583:0:133:0:0:0:0:0:0:1:2",
		"loan-kt-num-r1.train, Credit_History,        4583:0:133:0:0:0:0:0:0:2,   4583:0:133:0:0:0:0:0:0:0",
		"loan-kt-num-r2.train, Credit_History Gender, 4583:0:133:0:0:0:0:0:2,     4583:0:133:0:0:0:0:0:0"
	})
	public void predictsEachLayout(String name, String dropped, String approved, String refused) throws Exception
	{
		Instances data=new Instances(new FileReader("data/loan-kt-num.train.arff"));
		// "".split(" ") yields one empty string, so the isEmpty check stops the full-layout case
		// from deleting anything.
		for(String column : dropped.split(" "))
			if(!column.isEmpty()) data.deleteAttributeAt(data.attribute(column).index());
		Path classPath=Path.of(LoanPredictionTest.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		Path file=classPath.resolve(name+".arff");
		Files.writeString(file, data.toString());
		// buildRF is expected to save the model as the data path plus ".model", which is why the
		// lookups below use name+".arff.model".
		new runRandomForest(file.toString(), "-I,50,-S,1", "0").buildRF();

		// Each record has one value fewer per dropped column (11, 10, then 9), matching the layout
		// the model was trained on.
		assertEquals(1, runRandomForest.predictClassForLoanNumDataset(null, approved, name+".arff.model"));
		assertEquals(0, runRandomForest.predictClassForLoanNumDataset(null, refused, name+".arff.model"));
	}

	@Test
	public void missingModelGivesMinusOne()
	{
		assertEquals(-1, runRandomForest.predictClassForLoanNumDataset(null, "4583:0:133:0:0:0:0:0:0:0:2", "loan-kt-num.train.absent.model"));
	}

	@Test
	public void randomTestCallAnswersZeroOrOne()
	{
		int answer=new runRandomForest().predictClassForLoanNumDatasetTest("attributes", "4583:0:133");
		assertTrue(answer==0 || answer==1);
	}
}

/*
 * Trains a Weka RandomForest on an ARFF file, saves it with Java serialization, and writes a run
 * log that includes a 10-fold cross-validation, then scores instances against that model. The
 * constructor stores the file path, the comma-separated options and the normalise flag. buildRF
 * must run before evaluateInstance or evaluateInstances, since only it sets the model and the
 * Evaluation those methods share. main chains these steps for a command-line run, while the static
 * predictClassForLoanNumDataset loads a serialized forest from the classpath, builds a header
 * chosen by the model name, turns a colon-separated string into one instance and returns its class
 * index.
 */
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Random;
import java.util.Vector;

import weka.classifiers.Evaluation;
import weka.classifiers.trees.RandomForest;
import weka.core.Attribute;
import weka.core.DenseInstance;
import weka.core.Instance;
import weka.core.Instances;
import weka.core.Utils;
import weka.filters.Filter;
import weka.filters.unsupervised.attribute.Normalize;

public class runRandomForest {

	/**
	 * Path of the ARFF file read for training; it is also the base of the .model and .log.txt
	 * output names.
	 */
	private String dataFile;
	/**
	 * Comma-separated option string whose last element is the cross-validation seed; buildRF reads
	 * it down to null.
	 */
	private String options;
	/**
	 * Set only by buildRF; both evaluate methods score with it, so they need buildRF to have run
	 * first.
	 */
	private RandomForest RandomForestModel;
	/**
	 * Evaluation created by buildRF for the cross-validation; the evaluate methods reuse it, so
	 * their scores are added to its statistics.
	 */
	private Evaluation cv;
	/**
	 * Only the exact string "1" sets it, and both the scaling step and the saved file names depend
	 * on it.
	 */
	private boolean normaliseInput; //whether to normalise (1) or not (0) the training/test sets
	
	/**
	 * Stores the arguments and echoes them to standard output. Any string other than "1", such as
	 * "0" or "yes", leaves normalisation off, and a null string throws NullPointerException.
	 */
	public runRandomForest(String df, String opt, String normaliseInput)
	{
		this.dataFile=df;
		this.options=opt;
		this.normaliseInput=(normaliseInput.equals("1"));
		
		System.out.println(dataFile);
		System.out.println(options);
		System.out.println(this.normaliseInput);
	}
	
	/**
	 * Leaves every field null and normaliseInput false, so buildRF has no options or file to work
	 * with after this constructor.
	 */
	public runRandomForest(){
	
	}
			
	/**
	 * Parses the options, trains on the whole file, serializes the model, then logs the run
	 * details, the model text and a 10-fold cross-validation. Any failure is rethrown wrapped in
	 * RuntimeException, and since main calls this outside its try, the program stops before its
	 * test phase.
	 */
	public void buildRF()
	{
		try{
			//split the comma separated options; this consumes the options field
			Vector opts= new Vector();
			// Each comma-separated piece becomes one option, e.g. "-I,100,1" gives
			// ["-I","100","1"] and seed 1. The field ends up null, so a second call finds no
			// options, fails at the seed lookup and lands in the catch below, which throws it on.
			while(options!=null)
			{
				int ind=options.indexOf(",");
				String aux;
				if(ind>=0) 
				{
					aux=options.substring(0, ind);
					options=options.substring(ind+1);
				}
				else
				{
				 aux=options;
				 options=null;
				}
				opts.add(aux);
			}
			
			// Copies the collected pieces into a String array, the form setOptions and parseInt
			// below take; an empty option string still yields one empty element, which parseInt
			// then rejects.
			Object[] obj=opts.toArray();
			String[] modelOptions=null;
			if(obj!=null)
			{
				modelOptions=new String[obj.length];
				for(int k=0;k<obj.length;k++)
					modelOptions[k]=(String)obj[k];
			}	
			
			//the last option is the seed of the cross-validation
			int seed=Integer.parseInt(modelOptions[modelOptions.length-1]);
	
			// A new forest is made on each call, so a rebuild never reuses earlier trees.
			RandomForestModel=new RandomForest();
			RandomForestModel.setOptions(modelOptions);
	      
			//read the train file
			File fileLRN=new File(dataFile);
			// Instances(Reader) parses ARFF text, and the reader is closed right after because the
			// data is then held in memory.
			FileReader readerLRN=new FileReader(fileLRN.getAbsolutePath());
			Instances instancesLRN=new Instances(readerLRN);
			readerLRN.close();
			
			//if enabled, normalise the input data sets
			if(normaliseInput){
				// Rescales each numeric attribute to 0..1 using the minimum and maximum of this
				// file: with scale 1 and translation 0, a value of 50 in a column spanning 0..200
				// becomes 0.25.
				Normalize normalize=new Normalize();
				normalize.setScale(1.0);
				normalize.setTranslation(0.0);
				normalize.setIgnoreClass(true);
				// setInputFormat must come before useFilter because it fixes the header the filter
				// expects.
				normalize.setInputFormat(instancesLRN);
				instancesLRN=Filter.useFilter(instancesLRN,normalize);
			}
			// The last column is taken as the class; buildClassifier and Evaluation both need it
			// set.
			instancesLRN.setClassIndex(instancesLRN.numAttributes()-1);
			
			// Trains on the full data set; this is the model that is saved, logged and later used
			// by the evaluate methods.
			RandomForestModel.buildClassifier(instancesLRN);
			
			//save the model
			System.out.println("save RandomForest model");
			// Output names are appended to the absolute input path, so data/loan.arff gives
			// .../loan.arff.model, or .../loan.arff_norm.model when normalising, and the two kinds
			// of run do not overwrite each other.
			if(normaliseInput){
				saveModelClassifier(RandomForestModel, fileLRN.getAbsolutePath()+"_norm"+".model");
			}else{
				saveModelClassifier(RandomForestModel, fileLRN.getAbsolutePath()+".model");
			}	
			
			//write the run log
			System.out.println("create log for RandomForest model");
			PrintStream log;
			// The log follows the same naming with .log.txt, and false opens it to overwrite
			// rather than append.
			if(normaliseInput){
				System.out.println("OUT: "+fileLRN.getAbsolutePath()+"_norm"+".log.txt");	
				log= new PrintStream(new FileOutputStream(fileLRN.getAbsolutePath()+"_norm"+".log.txt", false));	       	
			}else{
				System.out.println("OUT: "+fileLRN.getAbsolutePath()+".log.txt");
				log= new PrintStream(new FileOutputStream(fileLRN.getAbsolutePath()+".log.txt", false));
			}	
			
			// run summary
			log.println("=== Run information ===\n");
			// getOptions reports the settings the forest now holds, including defaults not given
			// in the option string.
			String[] o=RandomForestModel.getOptions();
			log.println("Scheme:       weka.classifiers.trees.RandomForest "+Utils.joinOptions(o));
			log.println("Relation:     " + instancesLRN.relationName());
			log.println("Instances:    " + instancesLRN.numInstances());
			log.println("Attributes:   " + instancesLRN.numAttributes());
			// Attribute names are listed only when there are fewer than 100 columns; at 100 or
			// more a single placeholder line is written instead.
			if (instancesLRN.numAttributes() < 100) {
				for (int i = 0; i<instancesLRN.numAttributes(); i++) {
					log.println("              " + instancesLRN.attribute(i).name());  
				}
			} else log.println("              [list of attributes omitted]");  
			
			log.println("Test mode:    10-fold cross-validation");
			log.println(); 
					
			log.println("=== Classifier model (full training set) ===");
			log.println();
			log.println(RandomForestModel.toString());
			log.println();	
		
			//results summary
			cv = new Evaluation(instancesLRN, null);
			// Ten folds are drawn with a Random seeded from the last option, so the same seed
			// reproduces the same split and summary. Cross-validation trains on copies and leaves
			// the forest from buildClassifier unchanged.
			cv.crossValidateModel(RandomForestModel, instancesLRN, 10, new Random(seed));
			log.println("=== Stratified cross-validation ===");
			// true adds complexity statistics to the summary.
			log.println(cv.toSummaryString(true));
			log.println();
			log.println(cv.toClassDetailsString());
			log.println();
			log.println(cv.toMatrixString());
			log.println();
			
			log.flush();
			log.close();
		}
		catch(Exception e)
		{
			throw new RuntimeException(e);
		}
	}

	/**
	 * Scores one instance through the shared Evaluation, which also records it in that
	 * Evaluation's statistics. For a nominal class the result is a class index, and the printed
	 * value adds 1, so index 0 prints as 1.0. On any failure, including cv still being null
	 * because buildRF has not run, it prints the trace and returns -1.
	 */
	public double evaluateInstance(Instance i)
	{
		double pred=-1;
		try{
			// The instance needs a data set header attached, as main does with setDataset, so that
			// the forest can read its attributes and class.
			pred=cv.evaluateModelOnce(RandomForestModel, i);
			System.out.println("prediction="+String.valueOf(pred+1));
		}catch(Exception e){
			System.out.println("error while evaluating instance");
			e.printStackTrace();
			}
		return pred;
	}
	
	/**
	 * Scores every instance of ii in order and returns one prediction per instance, each also
	 * added to the shared Evaluation's statistics. Returns null on any failure, such as a missing
	 * class index or buildRF not having run.
	 */
	public double[] evaluateInstances(Instances ii)
	{
		double[] pred=null;
		
		try{
			pred=cv.evaluateModel(RandomForestModel, ii);
		}catch(Exception e){
			System.out.println("error while evaluating instances");
			e.printStackTrace();
			}
		return pred;
	}
	
	/**
	 * Writes c with Java serialization, replacing any file at name. Errors are printed rather than
	 * thrown, so buildRF still goes on to write its log when saving fails.
	 */
	private void saveModelClassifier(Object c, String name)
	{
		try{
			File sFile= new File(name);
			OutputStream os=new FileOutputStream(sFile);
			ObjectOutputStream objectOutputStream=new ObjectOutputStream(os);
			objectOutputStream.writeObject(c);
			objectOutputStream.flush();
			objectOutputStream.close();
		}catch(Exception e){
			System.out.println("Error in saving Classifier");
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads one serialized object from a file path, the counterpart of saveModelClassifier. It
	 * returns null after printing the trace if the file is missing or unreadable, and the caller
	 * casts the result.
	 */
	private static Object loadModelClassifier(String name)
	{
		Object rf=null;
		try{
			FileInputStream sFile=new FileInputStream(name);
			ObjectInputStream objectInputStream=new ObjectInputStream(sFile);
			rf=objectInputStream.readObject();
			sFile.close();
		}catch(Exception e){
			System.out.println("Error in loading Classifier");
			e.printStackTrace();
		}
		
		return rf;
	}
	
	/**
	 * Like loadModelClassifier, but reads from the classpath through Class.getResourceAsStream, so
	 * a relative name is looked up in this class's package and a leading slash starts at the
	 * classpath root. A missing resource gives a null stream, the ObjectInputStream constructor
	 * then fails, and null is returned.
	 */
	private static Object importTrainedModel(String name)
	{
        Object cls=null;
    	
        try{
        	System.out.println("importTrainedModel: "+name);
            InputStream inputStream=runRandomForest.class.getResourceAsStream(name);
            ObjectInputStream objectInputStream=new ObjectInputStream(inputStream);
        	cls=objectInputStream.readObject();
        	objectInputStream.close();
        	
        }catch(Exception e){
           	System.out.println("Error in loading Classifier");
           	e.printStackTrace();
        	}
        
        return cls;
	}



	
	/**
	 * Command-line run in which args[0] is the ARFF file, args[1] the comma-separated options
	 * ending in the seed, and args[2] "1" to normalise. Fewer than three arguments throws before
	 * anything runs. After training it scores the same file, then its first row, then one
	 * hand-built row.
	 */
	public static void main(String args[])
	{
		runRandomForest rrf=new runRandomForest(args[0], args[1], args[2]);
		
		// build the model
		rrf.buildRF();
		try{
			// test the RandomForest model on the training file
			File fileTST=new File(args[0]);
			// The same file is read again and prepared the same way as in buildRF, so its header
			// matches the one the forest was trained on.
			FileReader readerTST=new FileReader(fileTST.getAbsolutePath());
			Instances instancesTST=new Instances(readerTST);
			readerTST.close();
				
			//if enabled, normalise the input data sets
			if(rrf.normaliseInput){
				// Normalize computes its own minimum and maximum from this copy; because it is the
				// same file, the scaled values equal those used in training.
				Normalize normalize=new Normalize();
				normalize.setScale(1.0);
				normalize.setTranslation(0.0);
				normalize.setIgnoreClass(true);
				normalize.setInputFormat(instancesTST);
				instancesTST=Filter.useFilter(instancesTST,normalize);
			}
			instancesTST.setClassIndex(instancesTST.numAttributes()-1);
			// Each row passes through the shared Evaluation, and the method prints only on
			// failure.
			rrf.evaluateInstances(instancesTST);
			
			//evaluate an instance from an input file
			Instance inst=instancesTST.get(0);
			System.out.println(inst);
			rrf.evaluateInstance(inst);
			
			//build a testing instance
			Instance instnew=new DenseInstance(12);
			// DenseInstance(12) starts with every value missing, and these twelve calls fill
			// indices 0 to 11, so the file must have twelve attributes with the class at index 11
			// for setDataset to line up.
			instnew.setValue(0, 2);
			instnew.setValue(1, 1);
			instnew.setValue(2, 0);
			instnew.setValue(3, 1);
			instnew.setValue(4, 2);
			instnew.setValue(5, 4583);
			instnew.setValue(6, 0);
			instnew.setValue(7, 133);
			instnew.setValue(8, 360);
			instnew.setValue(9, 1);
			instnew.setValue(10, 2);
			instnew.setValue(11, 1);
			System.out.println(instnew);
			// Attaching the header gives the instance its attribute types and class index, which
			// the forest needs to score the row.
			instnew.setDataset(instancesTST);
			
			//evaluate the testing instance
			rrf.evaluateInstance(instnew);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Loads a serialized forest from the classpath and classifies one colon-separated row for it.
	 * The model name chooses, by substring, the expected value count (11, 10 or 9), the code
	 * tables and the header layout. An unrecognised name or a wrong value count ends the JVM with
	 * System.exit(-1) instead of returning.
	 */
	public static int predictClassForLoanNumDataset(String attributes, String instance, String modelName)
	{
		RandomForest rfm;
		int predictedClass=-1;
		int attributesNr=-1;
		
		// The three name groups differ in columns: the r1 names drop Credit_History and the r2
		// names also drop Gender. The checks use contains, so any name holding one of these
		// substrings matches.
		if( (modelName.contains("loan-kt-num.train")) || (modelName.contains("loan-kt-imp-num.train")) || (modelName.contains("loan-kt-dropna-num.train")) ){
			attributesNr=11;
		}else if( (modelName.contains("loan-kt-num-r1.train")) || (modelName.contains("loan-kt-imp-num-r1.train")) || (modelName.contains("loan-kt-dropna-num-r1.train")) ){
			attributesNr=10;
		}else if( (modelName.contains("loan-kt-num-r2.train")) || (modelName.contains("loan-kt-imp-num-r2.train")) || (modelName.contains("loan-kt-dropna-num-r2.train")) ){
			attributesNr=9;
		}else{
			System.out.println("Model name not recognised!");
			System.exit(-1);
		}
		System.out.println("attributesNr: "+attributesNr);
		
		//import RandomForest learned model
		rfm=(RandomForest)importTrainedModel(modelName);
		
		//parse the input instance
		String[] attributeValues=instance.split(":");
		// split drops trailing empty strings, so "a:b:" counts as two values.
		if(attributeValues.length!=attributesNr)
		{
			System.out.println("Nr of values is not equal to the expected attributes!");
			System.exit(-1);
		}
		// Defaults of 0 stay for any attribute the chosen layout leaves out, and those values are
		// never written into the instance.
		double genderValue=0;
		double marriedValue=0;
		double dependentsValue=0;
		double educationValue=0;
		double selfEmployedValue=0;
		double applicantIncomeValue=0;
		double coApplicantIncomeValue=0;
		double loanAmountValue=0;
		double loanAmountTermValue=0;
		double creditHistoryValue=0;
		double propertyAreaValue=0;

		// The first three fields are always raw numbers in this order, whatever the layout; a
		// non-numeric field throws NumberFormatException, which nothing here catches.
		applicantIncomeValue=Double.parseDouble(attributeValues[0]); //ApplicantIncome
		coApplicantIncomeValue=Double.parseDouble(attributeValues[1]); //CoapplicantIncome
		loanAmountValue=Double.parseDouble(attributeValues[2]); //LoanAmount
		
		//the remaining values are indexes into the dictionaries of encoded values
		if(modelName.contains("loan-kt-num.train")){
			// Each later field is a zero-based index into a table for its attribute, and the table
			// entry becomes the attribute value: index 0 into loanAmountTermDict gives 360 and
			// index 3 gives -1. An index past a table's end throws ArrayIndexOutOfBoundsException,
			// which is not caught.
			int[] genderDict={1,2,-1};
			int genderTrepanValueId=Integer.parseInt(attributeValues[3]);
			genderValue=genderDict[genderTrepanValueId];
			int[] marriedDict={1,2,-1};
			int marriedTrepanValueId=Integer.parseInt(attributeValues[4]);
			marriedValue=marriedDict[marriedTrepanValueId];
			int[] dependentsDict={0,1,2,3,-1};
			int dependentsTrepanValueId=Integer.parseInt(attributeValues[5]);
			dependentsValue=dependentsDict[dependentsTrepanValueId];
			int[] educationDict={1,2};
			int educationTrepanValueId=Integer.parseInt(attributeValues[6]);
			educationValue=educationDict[educationTrepanValueId];
			int[] selfEmployedDict={1,2,-1};
			int selfEmployedTrepanValueId=Integer.parseInt(attributeValues[7]);
			selfEmployedValue=selfEmployedDict[selfEmployedTrepanValueId];
			int[] loanAmountTermDict={360,120,240,-1,180,60,300,480,36,84,12};
			int loanAmountTermTrepanValueId=Integer.parseInt(attributeValues[8]);
			loanAmountTermValue=loanAmountTermDict[loanAmountTermTrepanValueId];
			int[] creditHistoryDict={2,1,-1};
			int creditHistoryTrepanValueId=Integer.parseInt(attributeValues[9]);
			creditHistoryValue=creditHistoryDict[creditHistoryTrepanValueId];
			int[] propertyAreaDict={1,3,2};
			int propertyAreaTrepanValueId=Integer.parseInt(attributeValues[10]);
			propertyAreaValue=propertyAreaDict[propertyAreaTrepanValueId];
		}else if( (modelName.contains("loan-kt-imp-num.train")) || (modelName.contains("loan-kt-dropna-num.train")) ){
			int[] genderDict={1,2};
			int genderTrepanValueId=Integer.parseInt(attributeValues[3]);
			genderValue=genderDict[genderTrepanValueId];
			int[] marriedDict={1,2};
			int marriedTrepanValueId=Integer.parseInt(attributeValues[4]);
			marriedValue=marriedDict[marriedTrepanValueId];
			int[] dependentsDict={0,1,2,3};
			int dependentsTrepanValueId=Integer.parseInt(attributeValues[5]);
			dependentsValue=dependentsDict[dependentsTrepanValueId];
			int[] educationDict={1,2};
			int educationTrepanValueId=Integer.parseInt(attributeValues[6]);
			educationValue=educationDict[educationTrepanValueId];
			int[] selfEmployedDict={1,2};
			int selfEmployedTrepanValueId=Integer.parseInt(attributeValues[7]);
			selfEmployedValue=selfEmployedDict[selfEmployedTrepanValueId];
			int[] loanAmountTermDict={360,120,240,180,60,300,480,36,84,12};
			int loanAmountTermTrepanValueId=Integer.parseInt(attributeValues[8]);
			loanAmountTermValue=loanAmountTermDict[loanAmountTermTrepanValueId];
			int[] creditHistoryDict={2,1};
			int creditHistoryTrepanValueId=Integer.parseInt(attributeValues[9]);
			creditHistoryValue=creditHistoryDict[creditHistoryTrepanValueId];
			int[] propertyAreaDict={1,3,2};
			int propertyAreaTrepanValueId=Integer.parseInt(attributeValues[10]);
			propertyAreaValue=propertyAreaDict[propertyAreaTrepanValueId];
		}else if( (modelName.contains("loan-kt-num-r1.train")) ){
			int[] genderDict={1,2,-1};
			int genderTrepanValueId=Integer.parseInt(attributeValues[3]);
			genderValue=genderDict[genderTrepanValueId];
			int[] marriedDict={1,2,-1};
			int marriedTrepanValueId=Integer.parseInt(attributeValues[4]);
			marriedValue=marriedDict[marriedTrepanValueId];
			int[] dependentsDict={0,1,2,3,-1};
			int dependentsTrepanValueId=Integer.parseInt(attributeValues[5]);
			dependentsValue=dependentsDict[dependentsTrepanValueId];
			int[] educationDict={1,2};
			int educationTrepanValueId=Integer.parseInt(attributeValues[6]);
			educationValue=educationDict[educationTrepanValueId];
			int[] selfEmployedDict={1,2,-1};
			int selfEmployedTrepanValueId=Integer.parseInt(attributeValues[7]);
			selfEmployedValue=selfEmployedDict[selfEmployedTrepanValueId];
			int[] loanAmountTermDict={360,120,240,-1,180,60,300,480,36,84,12};
			int loanAmountTermTrepanValueId=Integer.parseInt(attributeValues[8]);
			loanAmountTermValue=loanAmountTermDict[loanAmountTermTrepanValueId];
			int[] propertyAreaDict={1,3,2};
			int propertyAreaTrepanValueId=Integer.parseInt(attributeValues[9]);
			propertyAreaValue=propertyAreaDict[propertyAreaTrepanValueId];
		}else if( (modelName.contains("loan-kt-imp-num-r1.train")) || (modelName.contains("loan-kt-dropna-num-r1.train")) ){
			int[] genderDict={1,2};
			int genderTrepanValueId=Integer.parseInt(attributeValues[3]);
			genderValue=genderDict[genderTrepanValueId];
			int[] marriedDict={1,2};
			int marriedTrepanValueId=Integer.parseInt(attributeValues[4]);
			marriedValue=marriedDict[marriedTrepanValueId];
			int[] dependentsDict={0,1,2,3};
			int dependentsTrepanValueId=Integer.parseInt(attributeValues[5]);
			dependentsValue=dependentsDict[dependentsTrepanValueId];
			int[] educationDict={1,2};
			int educationTrepanValueId=Integer.parseInt(attributeValues[6]);
			educationValue=educationDict[educationTrepanValueId];
			int[] selfEmployedDict={1,2};
			int selfEmployedTrepanValueId=Integer.parseInt(attributeValues[7]);
			selfEmployedValue=selfEmployedDict[selfEmployedTrepanValueId];
			int[] loanAmountTermDict={360,120,240,180,60,300,480,36,84,12};
			int loanAmountTermTrepanValueId=Integer.parseInt(attributeValues[8]);
			loanAmountTermValue=loanAmountTermDict[loanAmountTermTrepanValueId];
			int[] propertyAreaDict={1,3,2};
			int propertyAreaTrepanValueId=Integer.parseInt(attributeValues[9]);
			propertyAreaValue=propertyAreaDict[propertyAreaTrepanValueId];
		}else if( (modelName.contains("loan-kt-num-r2.train"))){
			int[] marriedDict={1,2,-1};
			int marriedTrepanValueId=Integer.parseInt(attributeValues[3]);
			marriedValue=marriedDict[marriedTrepanValueId];
			int[] dependentsDict={0,1,2,3,-1};
			int dependentsTrepanValueId=Integer.parseInt(attributeValues[4]);
			dependentsValue=dependentsDict[dependentsTrepanValueId];
			int[] educationDict={1,2};
			int educationTrepanValueId=Integer.parseInt(attributeValues[5]);
			educationValue=educationDict[educationTrepanValueId];
			int[] selfEmployedDict={1,2,-1};
			int selfEmployedTrepanValueId=Integer.parseInt(attributeValues[6]);
			selfEmployedValue=selfEmployedDict[selfEmployedTrepanValueId];
			int[] loanAmountTermDict={360,120,240,-1,180,60,300,480,36,84,12};
			int loanAmountTermTrepanValueId=Integer.parseInt(attributeValues[7]);
			loanAmountTermValue=loanAmountTermDict[loanAmountTermTrepanValueId];
			int[] propertyAreaDict={1,3,2};
			int propertyAreaTrepanValueId=Integer.parseInt(attributeValues[8]);
			propertyAreaValue=propertyAreaDict[propertyAreaTrepanValueId];
		}else if((modelName.contains("loan-kt-imp-num-r2.train")) || (modelName.contains("loan-kt-dropna-num-r2.train")) ){
			int[] marriedDict={1,2};
			int marriedTrepanValueId=Integer.parseInt(attributeValues[3]);
			marriedValue=marriedDict[marriedTrepanValueId];
			int[] dependentsDict={0,1,2,3};
			int dependentsTrepanValueId=Integer.parseInt(attributeValues[4]);
			dependentsValue=dependentsDict[dependentsTrepanValueId];
			int[] educationDict={1,2};
			int educationTrepanValueId=Integer.parseInt(attributeValues[5]);
			educationValue=educationDict[educationTrepanValueId];
			int[] selfEmployedDict={1,2};
			int selfEmployedTrepanValueId=Integer.parseInt(attributeValues[6]);
			selfEmployedValue=selfEmployedDict[selfEmployedTrepanValueId];
			int[] loanAmountTermDict={360,120,240,180,60,300,480,36,84,12};
			int loanAmountTermTrepanValueId=Integer.parseInt(attributeValues[7]);
			loanAmountTermValue=loanAmountTermDict[loanAmountTermTrepanValueId];
			int[] propertyAreaDict={1,3,2};
			int propertyAreaTrepanValueId=Integer.parseInt(attributeValues[8]);
			propertyAreaValue=propertyAreaDict[propertyAreaTrepanValueId];
		}else{
			System.out.println("Model name not recognised!");
			System.exit(-1);
		}
		
		//not used
		int[] loanStatusDict={2,1};
		
		//Create a new Instance of the trained RandomForest
		ArrayList<Attribute> attributeList=new ArrayList<Attribute>(2);
		
		// Attribute(String) makes numeric attributes, so coded values such as 360 are passed as
		// plain numbers. Names and order must match the training header, since the forest reads
		// values by position.
		Attribute gender=new Attribute("Gender");
		Attribute married= new Attribute("Married");
		Attribute dependents= new Attribute("Dependents");
		Attribute education= new Attribute("Education");
		Attribute selfEmployed= new Attribute("Self_Employed");
		Attribute applicantIncome= new Attribute("ApplicantIncome");
		Attribute coapplicantIncome= new Attribute("CoapplicantIncome");
		Attribute loanAmount= new Attribute("LoanAmount");
		Attribute loanAmountTerm= new Attribute("Loan_Amount_Term");
		Attribute creditHistory= new Attribute("Credit_History");
		Attribute propertyArea= new Attribute("Property_Area");
		
		// In the header Gender comes first and the three raw numbers sit after Self_Employed,
		// which differs from the field order of the input string.
		if( (modelName.contains("loan-kt-num.train")) || (modelName.contains("loan-kt-imp-num.train")) || (modelName.contains("loan-kt-dropna-num.train")) ){
			attributeList.add(gender);
			attributeList.add(married);
			attributeList.add(dependents);
			attributeList.add(education);
			attributeList.add(selfEmployed);
			attributeList.add(applicantIncome);
			attributeList.add(coapplicantIncome);
			attributeList.add(loanAmount);
			attributeList.add(loanAmountTerm);
			attributeList.add(creditHistory);
			attributeList.add(propertyArea);
		}else if( (modelName.contains("loan-kt-num-r1.train")) || (modelName.contains("loan-kt-imp-num-r1.train")) || (modelName.contains("loan-kt-dropna-num-r1.train")) ){
			attributeList.add(gender);
			attributeList.add(married);
			attributeList.add(dependents);
			attributeList.add(education);
			attributeList.add(selfEmployed);
			attributeList.add(applicantIncome);
			attributeList.add(coapplicantIncome);
			attributeList.add(loanAmount);
			attributeList.add(loanAmountTerm);
			attributeList.add(propertyArea);
		}else if( (modelName.contains("loan-kt-num-r2.train")) || (modelName.contains("loan-kt-imp-num-r2.train")) || (modelName.contains("loan-kt-dropna-num-r2.train")) ){
			attributeList.add(married);
			attributeList.add(dependents);
			attributeList.add(education);
			attributeList.add(selfEmployed);
			attributeList.add(applicantIncome);
			attributeList.add(coapplicantIncome);
			attributeList.add(loanAmount);
			attributeList.add(loanAmountTerm);
			attributeList.add(propertyArea);
		}else{
			System.out.println("Model name not recognised!");
			System.exit(-1);
		}
			
		// The class is nominal and placed last, giving 12, 11 or 10 columns for the three layouts.
		ArrayList<String> classVal=new ArrayList<String>();
		classVal.add("1");
		classVal.add("2");
		
		attributeList.add(new Attribute("@@class@@", classVal));
		    
		// Building this Instances assigns each attribute its index, which the setValue(Attribute,
		// double) calls below rely on, so it must come before them.
		Instances dataUnpredicted = new Instances("TestInstances", attributeList,1);           
		// Set class index
		dataUnpredicted.setClassIndex(dataUnpredicted.numAttributes() - 1);
		
		// Create the instance
		DenseInstance instnew=new DenseInstance(dataUnpredicted.numAttributes());
		
		// Set the instance's values for the attributes of the model
		if( (modelName.contains("loan-kt-num.train")) || (modelName.contains("loan-kt-imp-num.train")) || (modelName.contains("loan-kt-dropna-num.train")) ){
			// The new DenseInstance starts with all values missing; only the layout's attributes
			// are filled, which leaves the class missing for classification.
			instnew.setValue(gender, genderValue);
			instnew.setValue(married, marriedValue);
			instnew.setValue(dependents, dependentsValue);
			instnew.setValue(education, educationValue);
			instnew.setValue(selfEmployed, selfEmployedValue);
			instnew.setValue(applicantIncome, applicantIncomeValue);
			instnew.setValue(coapplicantIncome,coApplicantIncomeValue);
			instnew.setValue(loanAmount, loanAmountValue);
			instnew.setValue(loanAmountTerm, loanAmountTermValue);
			instnew.setValue(creditHistory, creditHistoryValue);
			instnew.setValue(propertyArea, propertyAreaValue);
		}else if( (modelName.contains("loan-kt-num-r1.train")) || (modelName.contains("loan-kt-imp-num-r1.train")) || (modelName.contains("loan-kt-dropna-num-r1.train")) ){
			instnew.setValue(gender, genderValue);
			instnew.setValue(married, marriedValue);
			instnew.setValue(dependents, dependentsValue);
			instnew.setValue(education, educationValue);
			instnew.setValue(selfEmployed, selfEmployedValue);
			instnew.setValue(applicantIncome, applicantIncomeValue);
			instnew.setValue(coapplicantIncome,coApplicantIncomeValue);
			instnew.setValue(loanAmount, loanAmountValue);
			instnew.setValue(loanAmountTerm, loanAmountTermValue);
			instnew.setValue(propertyArea, propertyAreaValue);
		}else if( (modelName.contains("loan-kt-num-r2.train")) || (modelName.contains("loan-kt-imp-num-r2.train")) || (modelName.contains("loan-kt-dropna-num-r2.train")) ){
			instnew.setValue(married, marriedValue);
			instnew.setValue(dependents, dependentsValue);
			instnew.setValue(education, educationValue);
			instnew.setValue(selfEmployed, selfEmployedValue);
			instnew.setValue(applicantIncome, applicantIncomeValue);
			instnew.setValue(coapplicantIncome,coApplicantIncomeValue);
			instnew.setValue(loanAmount, loanAmountValue);
			instnew.setValue(loanAmountTerm, loanAmountTermValue);
			instnew.setValue(propertyArea, propertyAreaValue);
		}else{
			System.out.println("Model name not recognised!");
			System.exit(-1);
		}
		
		System.out.println(instnew);
		// Linking the instance to dataUnpredicted supplies the header and class index the forest
		// needs to classify it.
		instnew.setDataset(dataUnpredicted);
		
		try{
			// The double result is the class index, and it is cast to int for the mapping below.
			predictedClass=(int)rfm.classifyInstance(instnew);
		}catch(Exception e){
			System.out.println("Error in classifying new instance!");
			e.printStackTrace();
		}

		// classifyInstance returns the index of the class value, not its label: index 1 is label
		// "2" and maps to 1, while index 0 (label "1") maps to 0. A failed classification, or a
		// model that could not be loaded, returns -1.
		if(predictedClass==1) return 1;
		else if(predictedClass==0) return 0;
		else return -1;
	}
	
	/**
	 * Prints both arguments and returns 0 when Math.random gives at most 0.5 and 1 otherwise, so
	 * each comes up about half the time; no model or parsing is involved.
	 */
	public int predictClassForLoanNumDatasetTest(String attributes, String instance)
	{
		System.out.println("Arg1 attributes: "+attributes);
		System.out.println("Arg2 instance: "+instance);
		
		//returns a random class, for testing
		if(Math.random()<=0.5) return 0;
		else return 1;
	}
	
	

}

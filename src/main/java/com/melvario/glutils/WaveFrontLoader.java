/*
 * Parses Wavefront OBJ text into GLWaveFrontObject instances whose int arrays hold flattened
 * fixed-point values. load reads the stream line by line, posts progress Bundles to an optional
 * Handler and passes each line to parseLine. parseLine fills the static vertex, texture and normal
 * row lists and, for each face corner, copies the referenced values into per-object lists. An o or
 * g line finishes the current object and starts a new one, and the object still open after the
 * last line is finished the same way. The row lists and the current object are static, so every
 * instance shares them.
 */
package com.melvario.glutils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.melvario.glutils.glprimitives.GLWaveFrontObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

public class WaveFrontLoader {
	public static final String MESSAGE = "MESSAGE";
	public static final String CURRENT_TASK = "TASK";
	public static final String LINE_SIZE = "LINE_SIZE";
	public static final String FILE_SIZE = "FILE_SIZE";
	public static final int MESSAGE_WHAT = 32;
	
	/**
	 * Leading keywords that parseLine recognises; any other leading token ends parsing of that
	 * line.
	 */
	public static final String OBJECT = "o";
	public static final String VERTEX = "v";
	public static final String TEXTURE = "vt";
	public static final String NORMAL = "vn";
	public static final String FACE = "f";
	public static final String MATERIAL = "usemtl";
	public static final String MTLLIB = "mtllib";
	public static final String GROUP = "g";
	
	public static GLWaveFrontObject mObject;
	/**
	 * Parsed v, vt and vn rows in file order, each stored as a Point; face entries use 1-based
	 * positions into these lists.
	 */
	public static final ArrayList<Point> mVertex = new ArrayList<Point>();
	public static final ArrayList<Point> mTextures = new ArrayList<Point>();
	public static final ArrayList<Point> mNormals = new ArrayList<Point>();
	/**
	 * Values copied per face corner for the current object; a three-corner face over 3-component
	 * vertices adds 9 ints.
	 */
	public static final ArrayList<Integer> mVertexi = new ArrayList<Integer>();
	public static final ArrayList<Integer> mNormalsi = new ArrayList<Integer>();
	public static final ArrayList<Integer> mTexturesi = new ArrayList<Integer>();
	public static String mMTLLIB = "";
	
	public ArrayList<GLWaveFrontObject> mObjects;
	
	/**
	 * If the file is missing, an error is reported and null is returned.
	 */
	public ArrayList<GLWaveFrontObject> load(String path, Handler handler) {
		ArrayList<GLWaveFrontObject> toReturn = null;
		
		File fObject = new File(path);
		InputStream is = null;
		
		try {
			is = new FileInputStream(fObject);
			
			toReturn = load(is, handler, fObject);
		} catch (FileNotFoundException e) {
			sendMessage(handler, 0, 0, "Error", "File does not exist, Stream is null");
		}
		
		return toReturn;
	}
	
	/**
	 * Returns the parsed objects, or null when no stream can be opened or parsing throws. A
	 * non-null fileReference supplies the file size for progress reports and is opened when is is
	 * null.
	 */
	public ArrayList<GLWaveFrontObject> load(InputStream is, Handler handler, File fileReference) {
		sendMessage(handler, 0, 0, "Init", "Setting up the object");
		
		// Shared state is reset so that data from a previous load is not carried into this one.
		mObjects = new ArrayList<GLWaveFrontObject>();
		mVertex.clear();
		mTextures.clear();
		mNormals.clear();
		mVertexi.clear();
		mTexturesi.clear();
		mNormalsi.clear();
		mObject = null;
		mMTLLIB = "";
		
		ArrayList<GLWaveFrontObject> toReturn = null;
		
		if (is == null) {
			if (fileReference == null || !fileReference.exists()) {
				sendMessage(handler, 0, 0, "Error", "File does not exist, Stream is null");
				return null;
			}
			
			try {
				is = new FileInputStream(fileReference);
			} catch (FileNotFoundException e) {
				sendMessage(handler, 0, 0, "Error", "File does not exist, Stream is null");
				return null;
			}
		}
		
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(is));
			String line;
			
			while ((line = br.readLine()) != null) {
				// Each report carries the file size (0 without a file) and the line's byte length
				// plus one byte for the stripped terminator.
				if (fileReference != null) {
					sendMessage(handler, fileReference.length(), line.getBytes().length+"\r".getBytes().length, "Parsing object", "Parsing line:\n" + line);
				} else {
					sendMessage(handler, 0, line.getBytes().length+"\r".getBytes().length, "Parsing object", "Parsing line:\n" + line);
				}
				
				parseLine(line);
			}
			
			br.close();
			
			if (fileReference != null) {
				sendMessage(handler, fileReference.length(), 0, "Building object", "Building object buffers for use with GLObjectManager");
			} else {
				sendMessage(handler, 0, 0, "Building object", "Building object buffers for use with GLObjectManager");
			}
			
			// This finishes the last object. If the text had no o, g, usemtl or v line, mObject is
			// null here and the catch path returns null.
			mObject.mVertices = new int[mVertexi.size()];
			
			for (int i = 0; i < mVertexi.size(); i++) {
				mObject.mVertices[i] = mVertexi.get(i);
			}
			
			if (mTexturesi.size() > 0) {
				mObject.mTextures = new int[mTexturesi.size()];
				
				for (int i = 0; i < mTexturesi.size(); i++) {
					mObject.mTextures[i] = mTexturesi.get(i);
				}
			}
			
			if (mNormalsi.size() > 0) {
				mObject.mNormals = new int[mNormalsi.size()];
				
				for (int i = 0; i < mNormalsi.size(); i++) {
					mObject.mNormals[i] = mNormalsi.get(i);
				}
			}
			
			mObjects.add(mObject);
			
			if (fileReference != null) {
				sendMessage(handler, fileReference.length(), 0, "Done", "Done!");
			} else {
				sendMessage(handler, 0, 0, "Done", "Done!");
			}
			
			mVertex.clear();
			mTextures.clear();
			mNormals.clear();
			mVertexi.clear();
			mNormalsi.clear();
			mTexturesi.clear();
			
			toReturn = mObjects;
		} catch (Exception e) {
			e.printStackTrace();
			// A parse that fails part way leaves the stream open.
			try {
				is.close();
			} catch (IOException closeError) {
				closeError.printStackTrace();
			}
		}
		
		return toReturn;
	}
	
	/**
	 * Does nothing when there is no handler.
	 */
	private void sendMessage(Handler handler, long fileSize, int currentLine, String task, String message) {
		if (handler != null) {
			Message msg = handler.obtainMessage(MESSAGE_WHAT);
			Bundle bundle = new Bundle();
			bundle.putLong(FILE_SIZE, fileSize);
			bundle.putInt(LINE_SIZE, currentLine);
			bundle.putString(CURRENT_TASK, task);
			bundle.putString(MESSAGE, message);
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}
	
	private void parseLine(String s) {
		// After a branch returns, the loop takes any token it left unread as the next command.
		StringTokenizer main = new StringTokenizer(s);
		
		while (main.hasMoreTokens()) {
			String command = main.nextToken();
			
			Point p = new Point();
			
			if (command.equals(MTLLIB)) {
				// Only the first name is taken, and a missing name throws and aborts the load.
				mMTLLIB = main.nextToken();
			} else if (command.equals(OBJECT)) {
				// Starting an object first copies the previous object's lists into its arrays; the
				// g branch repeats this for groups.
				if (mObject != null) {
					mObject.mVertices = new int[mVertexi.size()];
					
					for (int i = 0; i < mVertexi.size(); i++) {
						mObject.mVertices[i] = mVertexi.get(i);
					}
					
					if (mTexturesi.size() > 0) {
						mObject.mTextures = new int[mTexturesi.size()];
						
						for (int i = 0; i < mTexturesi.size(); i++) {
							mObject.mTextures[i] = mTexturesi.get(i);
						}
					}
					
					if (mNormalsi.size() > 0) {
						mObject.mNormals = new int[mNormalsi.size()];
						
						for (int i = 0; i < mNormalsi.size(); i++) {
							mObject.mNormals[i] = mNormalsi.get(i);
						}
					}
					
					mObjects.add(mObject);
				}
				
				// The per-object lists restart here, but the v, vt and vn rows stay, because face
				// positions count across the whole file.
				mObject = new GLWaveFrontObject();
				mVertexi.clear();
				mTexturesi.clear();
				mNormalsi.clear();
				
				if (main.hasMoreTokens()) {
					mObject.mObject = main.nextToken();
				}
				
				mObject.mMaterialLibrary = mMTLLIB;
			} else if (command.equals(GROUP)) {
				if (mObject != null) {
					mObject.mVertices = new int[mVertexi.size()];
					
					for (int i = 0; i < mVertexi.size(); i++) {
						mObject.mVertices[i] = mVertexi.get(i);
					}
					
					if (mTexturesi.size() > 0) {
						mObject.mTextures = new int[mTexturesi.size()];
						
						for (int i = 0; i < mTexturesi.size(); i++) {
							mObject.mTextures[i] = mTexturesi.get(i);
						}
					}
					
					if (mNormalsi.size() > 0) {
						mObject.mNormals = new int[mNormalsi.size()];
						
						for (int i = 0; i < mNormalsi.size(); i++) {
							mObject.mNormals[i] = mNormalsi.get(i);
						}
					}
					
					mObjects.add(mObject);
				}
				
				mObject = new GLWaveFrontObject();
				mVertexi.clear();
				mTexturesi.clear();
				mNormalsi.clear();
				
				if (main.hasMoreTokens()) {
					mObject.mGroup = main.nextToken();
				}
				
				mObject.mMaterialLibrary = mMTLLIB;
			} else if (command.equals(MATERIAL)) {
				if (mObject == null) {
					mObject = new GLWaveFrontObject();
				}
				
				mObject.mMaterialLibrary = mMTLLIB;
				mObject.mMaterial = main.nextToken();
			} else if (command.equals(VERTEX)) {
				//Vertex
				
				if (mObject == null) {
					mObject = new GLWaveFrontObject();
				}
				
				while (main.hasMoreTokens()) {
					// Every remaining token is converted, so a v line with a w component stores
					// four values.
					p.mValues.add(GLFixedMath.getFixed(Float.parseFloat(main.nextToken())));
				}
				
				mVertex.add(p);
			} else if (command.equals(TEXTURE)) {
				//Texture
				
				while (main.hasMoreTokens()) {
					p.mValues.add(GLFixedMath.getFixed(Float.parseFloat(main.nextToken())));
				}
				
				mTextures.add(p);
			} else if (command.equals(NORMAL)) {
				//Normal
				
				while (main.hasMoreTokens()) {
					p.mValues.add(GLFixedMath.getFixed(Float.parseFloat(main.nextToken())));
				}
				
				mNormals.add(p);
			} else if (command.equals(FACE)) {
				//Face
				
				/*
				 * so in obj v/vt/vn
				 */
				
				while (main.hasMoreTokens()) {
					// A corner such as 5/2/3 is split on slashes, and empty fields are dropped, so
					// 5//3 yields two tokens.
					StringTokenizer sub = new StringTokenizer(main.nextToken(), "/");
					int count = 0;
					
					while (sub.hasMoreTokens()) {
						int selection;
						
						switch (count) {
							case 0:
								count++;
								// Positions are 1-based: 5 selects mVertex.get(4).
								selection = Integer.parseInt(sub.nextToken())-1;
								
								Point p1 = mVertex.get(selection);
								for (int i = 0; i < p1.mValues.size(); i++) {
									mVertexi.add(p1.mValues.get(i));
								}
								
								break;
							case 1:
								count++;
								
								// With no vt rows, the second token is read as a normal, which
								// matches the v//vn form once the empty field is dropped.
								if (mTextures.size() == 0) {
									selection = Integer.parseInt(sub.nextToken())-1;
									
									p1 = mNormals.get(selection);
									for (int i = 0; i < p1.mValues.size(); i++) {
										mNormalsi.add(p1.mValues.get(i));
									}
									
									break;
								}
								
								selection = Integer.parseInt(sub.nextToken())-1;
								
								p1 = mTextures.get(selection);
								for (int i = 0; i < p1.mValues.size(); i++) {
									mTexturesi.add(p1.mValues.get(i));
								}
								
								break;
							case 2:
								count++;
								
								selection = Integer.parseInt(sub.nextToken())-1;
								
								p1 = mNormals.get(selection);
								for (int i = 0; i < p1.mValues.size(); i++) {
									mNormalsi.add(p1.mValues.get(i));
								}
								
								break;
						}
					}
				}
			} else {
				break;
			}
		}
	}
	
	/**
	 * One row's fixed-point values in token order.
	 */
	class Point {
		ArrayList<Integer> mValues = new ArrayList<Integer>();
	}
}

/*
 * Moves queued error messages from LogWriter4DB into the database off the caller's thread. Each
 * update drains the queue into a batch and hands it to a single worker thread, so batches are
 * written one at a time in submission order.
 */
package com.solvovex.framework.log;

import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.database.DatabaseConfig;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DBWriterObservor implements Observer{
	ExecutorService exec = null;
	
	public DBWriterObservor(){
		exec = Executors.newSingleThreadExecutor();
	}
	

	public void update(Observable obj, Object arg) {
		
		
		// The cast means this observer works only when registered on a LogWriter4DB; a drain may
		// find the queue already emptied by an earlier call and submit an empty batch.
		ConcurrentLinkedQueue<ErrorMessage> queue = ((LogWriter4DB)obj).getQueue();
		ArrayList<ErrorMessage> msgQueue = new ArrayList<ErrorMessage>();
		while(!queue.isEmpty()){
			msgQueue.add(queue.poll());
		}
		
		Writer w = new Writer(msgQueue);
		exec.submit(w);
	}
	
	class Writer implements Runnable{
		ArrayList<ErrorMessage> list = null;
		
		public Writer(ArrayList<ErrorMessage> list){
			this.list = list;
		}

		public void run() {
			try{
				Thread.sleep(500);
				for(ErrorMessage message : list){
					// A failure on one message is printed and the loop moves on to the next.
					try{
					DataObject data = new DataObject();
					data.put("error", message);
					if(!DatabaseConfig.DISABLE_DATABASE) {
						ErrologBPO bpo = new ErrologBPO();
						bpo.doMethod(null, "saveErroLog", data, null);
					}
					}catch(Exception ex){
						ex.printStackTrace();
					}
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		
	}

}

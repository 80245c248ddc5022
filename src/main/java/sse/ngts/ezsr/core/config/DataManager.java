/*
 * Keeps tasks as children of one root TaskNode, with each task's files as that task's children.
 * Nodes are found by a trimmed, case-insensitive match on the user object. Changes set an update
 * flag that isUpdated reports, and nothing in this class clears it. updateTaskNodes adds file
 * nodes for files listed in each task's parameters that are not yet present.
 */
package sse.ngts.ezsr.core.config;

import java.util.Iterator;
import java.util.List;

import sse.ngts.ezsr.core.model.AbstractNode;
import sse.ngts.ezsr.core.model.FileNode;
import sse.ngts.ezsr.core.model.TaskNode;
import sse.ngts.ezsr.core.satellite.params.ConfigureParams;

public class DataManager {

	protected TaskNode root;
	boolean update = false;

	public DataManager() {
		root = new TaskNode();
	}
	
	/**
	 * Returns the first matching child index, or -1. Each child's user object must be a String and
	 * name must not be null, since both are trimmed.
	 */
	private int getChildNode(AbstractNode task,String name){
		int count = task.getChildCount();
		for (int i=0; i<count; i++){
			AbstractNode node=(AbstractNode)task.getChildAt(i);
			if(((String)node.getUserObject()).trim().equalsIgnoreCase(name.trim())){
				return i;
			}
		}
		return -1;
	}
	
	public void addTaskNode(TaskNode task){
		root.add(task);
		update = true;
	}
	
	/**
	 * Matches by getName, removes the old node and appends the new one, so the task moves to the
	 * end of the root's children; with no match nothing is added.
	 */
	public void updateRamTaskNode(TaskNode task){
		for (int i=0; i<root.getChildCount(); i++) {
			TaskNode taskNode = (TaskNode)root.getChildAt(i);
			if(task.getName().equals( taskNode.getName() )){
				root.remove(taskNode);
				root.add(task);
				break;
			}
		}
		
		update = true;
	}
	
	public void removeTaskNode(String id) throws Exception{
		int index=getChildNode(root, id);
		if(index==-1) throw new Exception("删除任务  -此任务不存在");
		root.remove(index);
		update = true;
	}
	
	public TaskNode getTaskNode(String id){
		int index=getChildNode(root, id);
		if(index==-1) return null;
		else return (TaskNode)root.getChildAt(index);
	}

	public void updateTaskNodes(){
		int count=root.getChildCount();
		for(int i=0;i<count;i++){
			TaskNode task=(TaskNode)root.getChildAt(i);
			updateTaskNode(task);
		}
	}
	
	private void updateTaskNode(TaskNode task){
		List<String> files=ConfigureParams.getFiles(task.getParams());
		Iterator<String> it=files.iterator();
		while(it.hasNext()){
			String file=it.next();
			int index=getChildNode(task, file);
			if(index==-1){
				FileNode fileNode=new FileNode(task.getParams(), task.getStatParams());
				fileNode.setName(file);
				task.add(fileNode);
				update = true;
			}
		}
	}
	
	public boolean isUpdated(){
		return update;
	}
	
}

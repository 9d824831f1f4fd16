/*
 * Collects seed rows into one DataStore, checking each DataObject for the biz and bljgid keys
 * before adding it. A seed can also carry a DynamicCandidateSet's user and role lists under two
 * reserved keys. getSeedVds returns the accumulated store.
 */
package com.solvovex.apps.process.bean;

import com.solvovex.framework.exception.AppException;
import com.solvovex.framework.util.DataObject;
import com.solvovex.framework.util.DataStore;

import java.util.List;

public class CMISeedSet
{
	private DataStore seedVds=new DataStore();
    
    public void addSeed(DataObject seedPara) throws AppException
    {
        // Only key presence is checked, so a seed whose biz or bljgid value is null still passes.
        if (seedPara == null)
        {
            throw new AppException("调用CMISeedSet.addSeed出错："
                    + "参数seedPara不能为空。");
        }
        if (!seedPara.containsKey("biz"))
        {
            throw new AppException("调用CMISeedSet.addSeed出错："
                    + "参数seedPara中缺少key[biz]。");
        }
        if (!seedPara.containsKey("bljgid"))
        {
            throw new AppException("调用CMISeedSet.addSeed出错："
                    + "参数seedPara中缺少key[bljgid]。");
        }
        seedVds.addRow(seedPara);
    }
    /**
     * 添加种子，并为该种子添加候选对象集合
     * @param seedPara
     * @param candidate
     * @throws AppException
     */
    public void addSeedWithCandidateSet(DataObject seedPara,DynamicCandidateSet candidate) throws AppException
    {
        if (seedPara == null)
        {
            throw new AppException("调用CMISeedSet.addSeedWithCandidateSet出错："
                    + "参数seedPara不能为空。");
        }
        if (!seedPara.containsKey("biz"))
        {
            throw new AppException("调用CMISeedSet.addSeedWithCandidateSet出错："
                    + "参数seedPara中缺少key[biz]。");
        }
        if (!seedPara.containsKey("bljgid"))
        {
            throw new AppException("调用CMISeedSet.addSeedWithCandidateSet出错："
                    + "参数seedPara中缺少key[bljgid]。");
        }
        if (candidate == null)
        {
            throw new AppException("调用CMISeedSet.addSeedWithCandidateSet出错："
                    + "参数candidate不能为空。");
        }
      
        List<String> users=candidate.getCandidateUserList();
        List<String> roles=candidate.getCandidateRoleList();

        // Writes both lists into the caller's own seedPara before adding it; they are the
        // candidate set's own lists, so ids added to that set later also appear in this seed.
        seedPara.put("_process_candidateuserlist", users);
        seedPara.put("_process_candidaterolelist", roles);
        
        seedVds.addRow(seedPara);
    }
	/**
	 * Returns the store itself, so rows added after this call show up in it.
	 */
	public DataStore getSeedVds() {
		return seedVds;
	}
}

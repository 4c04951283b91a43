/*
 * Reads the province XML files accepted by the inherited xmlFileFilter and applies them to the
 * ProvinceBiz store. Entries under new_data and update_data are both upserted, with their icon
 * files moved, and entries under delete_data are removed by province id. Every upserted
 * ProvinceData is also collected into one list, which the ready listener receives once after all
 * files. The returned count is the number of entries of all three kinds handled. If the inherited
 * biz is not a ProvinceBiz, an error is logged and 0 is returned.
 */
package com.order.ego.service.biz.impl;

import android.util.Log;

import com.order.ego.common.FileUtil;
import com.order.ego.common.ProviceDataReadyInterface;
import com.order.ego.db.ProvinceBiz;
import com.order.ego.model.ProvinceData;
import com.order.ego.service.biz.UpdateBiz;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * 省份实体类的业务层，继承了UpdateBiz抽象类，完成对XML的解析以及为界面准备数据
 *
 */
public class ProvinceUpdateBiz extends UpdateBiz {

    /**
     * 为界面准备数据时提供的监听器
     */
    private ProviceDataReadyInterface proviceDataReadyInterface;
    /**
     * Reassigned from the inherited biz field on every call.
     */
    ProvinceBiz provinceBiz = null;

    @Override
    protected int parseXml(String xml) {
        int count = 0;
        File xmlDir = null;

        if(biz instanceof ProvinceBiz){
            provinceBiz = (ProvinceBiz)biz;
        }else{
            Log.e("error", "ProvinceUpdateBiz中的provinceBiz未注入或注入其它业务类!");
            FileUtil.deleteFile(xmlDir);
            return count;
        }

        File[] files = xmlDir.listFiles(xmlFileFilter);

        List<ProvinceData> list = new ArrayList<ProvinceData>();

        // A file that fails to build or parse is printed and skipped, and the remaining files are
        // still processed.
        for(File file : files){
            Document doc;
            try{
                DocumentBuilder db = dbf.newDocumentBuilder();
                doc = db.parse(file);
            }catch (Exception e) {
                e.printStackTrace();
                continue;
            }

            Element root = doc.getDocumentElement();

            @SuppressWarnings("unused")
            String id = root.getAttribute("id").trim();
            NodeList newDataNodeList = root.getElementsByTagName("new_data");//获取标签名称为new_data的列表
            // new_data and update_data go through the same upsert, and within one file they run
            // before deletes, so an id that is both updated and deleted in a file ends up deleted.
            count += insertOrUpdate(newDataNodeList, xmlDir, list);

            NodeList updateDataNodeList = root.getElementsByTagName("update_data");//获取标签名称为update_data的列表
            count += insertOrUpdate(updateDataNodeList, xmlDir, list);

            NodeList deleteDataNodeList = root.getElementsByTagName("delete_data");//获取标签名称为delete_data的列表
            for(int i=0; i<deleteDataNodeList.getLength(); i++){
                // The cast holds because getElementsByTagName returns only elements.
                Element deleteDataNode = (Element) deleteDataNodeList.item(i);
                NodeList attributeNodeList = deleteDataNode.getChildNodes();
                String province_id = null;//先从XML的节点中去省ID
                // The tag match ignores case and the last province_id child wins; with none,
                // deleteById still receives null and the count still grows.
                for(int j=0; j<attributeNodeList.getLength(); j++){
                    Node attributeElementNode = attributeNodeList.item(j);
                    if(attributeElementNode instanceof Element){
                        Element attributeElement = (Element) attributeElementNode;
                        String tagName = attributeElement.getTagName();
                        String nodeValue = attributeElement.getFirstChild() == null?"":attributeElement.getFirstChild().getNodeValue().trim();
                        if("province_id".equalsIgnoreCase(tagName)){
                            province_id = nodeValue;
                        }
                    }
                }
                provinceBiz.deleteById(province_id);
                // Counted once per delete_data element, whether or not the store had a matching
                // row.
                count++;
            }
        }

        // The list holds only upserted entries from all files, not deleted ones, and the listener
        // is called once per parseXml call.
        proviceDataReadyInterface.nofifyWhenProviceDataReady(list);

        return count;
    }

    /**
     * Builds one ProvinceData per element from its direct children, matching tag names without
     * regard to case, adds it to the shared list, moves its icon and upserts it; returns the
     * number of elements handled.
     */
    private int insertOrUpdate(NodeList updateDataNodeList, File xmlDir, List<ProvinceData> list){
        int count = 0;
        for(int i=0; i<updateDataNodeList.getLength(); i++){
            Element newDataNode = (Element) updateDataNodeList.item(i);//获取标签名称为new_data的其中一个Element
            NodeList attributeNodeList = newDataNode.getChildNodes();//获取标签名称为new_data的其中一个Element的子节点列表
            ProvinceData objProvinceModel = new ProvinceData();//用来保存XML节点值的对象
            String provinceImg = null;//保存XML中对应的图片路径
            for(int j=0; j<attributeNodeList.getLength(); j++){
                Node attributeElementNode = attributeNodeList.item(j);
                if(attributeElementNode instanceof Element){
                    Element attributeElement = (Element) attributeElementNode;
                    String tagName = attributeElement.getTagName();
                    String nodeValue = attributeElement.getFirstChild() == null?"":attributeElement.getFirstChild().getNodeValue().trim();
                    if("province_id".equalsIgnoreCase(tagName)){
                        objProvinceModel.setProvideId(nodeValue);
                    }else if("province_name".equalsIgnoreCase(tagName)){
                        objProvinceModel.setProvideName(nodeValue);
                    }else if("icon_name".equalsIgnoreCase(tagName)){
                        // The icon path joins the directory path and the icon name, for example
                        // "/data/p" and "hb.png" give "/data/p/hb.png"; without an icon_name child
                        // it stays null.
                        provinceImg = xmlDir.getPath() + "/" + nodeValue;
                    }else if("index".equalsIgnoreCase(tagName)){
                        objProvinceModel.setIdx(nodeValue);
                    }else if("last_update_times".equalsIgnoreCase(tagName)){
                        // An empty or non-numeric value makes Long.parseLong throw
                        // NumberFormatException; the try in parseXml wraps only parsing, so this
                        // propagates out of parseXml.
                        objProvinceModel.setLastUpdateTimes(Long.parseLong(nodeValue));
                    }
                }
            }

            // The entry joins the list before the icon move and the database write.
            list.add(objProvinceModel);
            // Moves the icon from the XML directory to the path the model reports as its image.
            FileUtil.fileRemove(provinceImg, objProvinceModel.getProvideImg());//移动图片
            provinceBiz.insertOrUpdate(objProvinceModel);//对数据库进行相关操作
            count++;
        }
        return count;

    }

    /**
     * 设置proviceDataReadyInterface，为界面准备数据时提供的监听器
     * @param proviceDataReadyInterface
     */
    public void setProviceDataReadyInterface(
            ProviceDataReadyInterface proviceDataReadyInterface) {
        // The listener receives the collected list at the end of every parseXml call that gets
        // past the biz check.
        this.proviceDataReadyInterface = proviceDataReadyInterface;
    }
}

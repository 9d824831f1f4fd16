/*
 * Stand-in for the browser script library that the framework's JSP tags (dw, ng, seg and the
 * mobile m tags) call from the markup they emit. The real library (layout engine, widgets, grid,
 * tree) is not available; this file defines just the names the emitted scripts use, so that a
 * page built by the tags loads without script errors:
 *  - every constructor the tags write as "new X({...}, child, ...)" keeps its settings and its
 *    child objects and registers itself under its name (name, treeName or domID);
 *  - getObject(name) finds a registered object; doActionAfterInit() is what the after-init
 *    scripts call on it;
 *  - HashMap and getRES().closeRES(map), used by the list-of-values pages;
 *  - showPopMenu(items), the menu of a mui badge group's "more" badge.
 * Served with the web app at /js/dw.js (server/pom.xml: war webResources, jetty resourceBases).
 */
(function (global) {
    var registry = {};

    function register(obj) {
        var cfg = obj.config || {};
        var keys = [cfg.name, cfg.treeName, cfg.domID];
        for (var i = 0; i < keys.length; i++) {
            if (keys[i] !== undefined && keys[i] !== null && keys[i] !== "") {
                registry[keys[i]] = obj;
            }
        }
    }

    global.getObject = function (name) {
        return registry.hasOwnProperty(name) ? registry[name] : null;
    };

    /* One constructor per component name: new X(config, child1, child2, ...). */
    function component(typeName) {
        var C = function (config) {
            this.typeName = typeName;
            this.config = config || {};
            this.children = Array.prototype.slice.call(arguments, 1);
            this.initialized = false;
            register(this);
        };
        C.prototype.doActionAfterInit = function () {
            this.initialized = true;
            return this;
        };
        C.prototype.getChildren = function () {
            return this.children;
        };
        C.prototype.getCurrentRow = function () {
            return null;
        };
        global[typeName] = C;
        return C;
    }

    var names = [
        /* layout and containers */
        "LayoutPanel", "FieldSet", "SheetContainer", "LaneContainer", "Tab", "ExtTab", "TabPage",
        "MenuBar", "SDockBar", "SDockBarItem", "Diy", "OfficeViewer", "MultiFileUpload", "SPrinter",
        "AxisChart", "PieChart", "SmartTree", "MultiSelectTree",
        /* desktop form */
        "SForm", "SFormTitle", "SCell", "SButtons", "SButton", "SPicButton", "SmallerButton",
        "TitleButtons", "SPopMenu", "SPopMenuLine", "SLabel", "STextInput", "SPassword",
        "SFileSelector", "SMultiLineText", "SDropdown", "SExtDropdown", "SDropdownGrid",
        "SMultiSelect", "SCheckbox", "SCheckboxList", "SRadio", "SLovInput", "SBlank", "SNextLine",
        "SCollapsibleBlock", "SCollapsibleBlockTitle",
        /* segment */
        "Segment", "SegmentTitle", "SegmentMessage", "SegmentBlank", "SegmentNextLine", "LinkButton",
        "LinkButtonGroup",
        /* desktop grid */
        "Grid", "GridColumns", "GridTitle", "GridTextInput", "GridCheckbox", "GridDropdown",
        "GridDropdownGrid", "GridMultiSelect", "GridMultiEditType", "GridLovInput", "GridHyperlink",
        "GridIcon", "GridButtons", "GridPicButton", "GridMenu", "GridMenuItem", "ColMenu",
        /* mobile */
        "MForm", "MFormTitle", "MCell", "MButtons", "MButton", "MPicButton", "MUTPButton",
        "MUTPButtons", "MUTPButtonsContainer", "MTitleButtons", "MLabel", "MTextInput",
        "MMultiLineText", "MDropdown", "MMultiSelect", "MCheckbox", "MCheckboxList", "MRadio",
        "MLovInput", "MSearchLovInput", "MGrid", "MGridColumns", "MGridTitle", "MGridTextInput",
        "MGridDropdown", "MGridButtons", "MGridPicButton",
        /* mui (muif) */
        "MUIPanel", "MUIMFrame", "MUIMenuBar", "MUISheetContainer", "MUIDiy", "MUIResTitle",
        "MUISuffix", "MUILattice", "MUILatticeGroup", "MUILatticeTitle", "MUIBadge", "MUIBadgeGroup",
        "MUIBadgeTitle", "MUIListView", "MUIListText", "MUIListImage", "MUIListButton", "MUIListPanel",
        "MUIListTabula", "MUIForm", "MUIFormTitle", "MUIButton", "MUIButtonGroup", "MUICheckbox",
        "MUIDateBox", "MUILine", "MUIMultiDropdown", "MUISingleDropdown", "MUIRadio", "MUISwitch",
        "MUIStringBox", "MUIPassword", "MUINumberBox", "MUIMultiLineBox", "MUILabel", "MUIBlankRow",
        "MUIHLine",
        /* the process engine's lists (wf tags) */
        "Worklist", "Businesslist", "BTList", "ListTitle", "NormalItem", "WarnItem", "ExceedItem",
        "FinishedItem", "BTItem"
    ];
    for (var i = 0; i < names.length; i++) {
        component(names[i]);
    }

    /* key/value map used by the list-of-values return scripts */
    var HashMap = function () {
        this.data = {};
    };
    HashMap.prototype.put = function (key, value) {
        this.data[key] = value;
    };
    HashMap.prototype.get = function (key) {
        return this.data.hasOwnProperty(key) ? this.data[key] : null;
    };
    HashMap.prototype.keys = function () {
        var out = [];
        for (var k in this.data) {
            if (this.data.hasOwnProperty(k)) {
                out.push(k);
            }
        }
        return out;
    };
    global.HashMap = HashMap;

    /* the dialog (response window) that a list-of-values page returns its choice to */
    var res = {
        returned: null,
        closeRES: function (map) {
            this.returned = map === undefined ? null : map;
        }
    };
    global.getRES = function () {
        return res;
    };

    /* the pop-up menu a mui badge group's "more" badge opens with the badges it could not show */
    var popMenu = {
        items: []
    };
    global.showPopMenu = function (items) {
        popMenu.items = items || [];
        return popMenu;
    };
}(this));
